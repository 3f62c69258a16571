// Stand-in for Umeng share's platform enum.
package com.umeng.socialize.bean

enum class SHARE_MEDIA { WEIXIN, WEIXIN_CIRCLE, QQ, MORE }
