/* Stand-in for the RongCloud push SDK's push channel type (not served). */
package io.rong.push

enum class PushType { XIAOMI, OPPO }
