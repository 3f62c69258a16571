// Stand-in for Tencent's ad SDK error (code and message of a failed ad).
package com.qq.e.comm.util

class AdError(val errorCode: Int, val errorMsg: String)
