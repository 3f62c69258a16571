package com.briverex.ticker.api.result;

import com.briverex.ticker.api.result.enums.MediaType;

/**
 * A picture or video the server offers for moments.
 */
public class Media {

    private String url;

    private MediaType type;

    public String getUrl() {
        return url;
    }
}
