package com.briverex.ticker.api.result;

/**
 * The paid tier of the account: its plan, how it was paid and when it ends (millis).
 */
public class Premium {

    private String billService;

    private long expireTime;

    private String plan;

    public String getBillService() {
        return billService;
    }

    public void setBillService(String billService) {
        this.billService = billService;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }
}
