// Stands in for AppLovin's shrunk ad-request/response classes and their dispatchers (d2_2, j2_2, k2_2.a_2, l_2, n_2, o_2).
package com.applovin.impl

class d2_2
class j2_2
class l_2
class k2_2 { interface a_2 { fun a(request: d2_2, response: j2_2) } }
class n_2 { companion object { fun a(n: n_2, sdk: com.applovin.impl.sdk.j, l: l_2, request: d2_2, response: j2_2) {} } }
class o_2 { companion object { fun a(o: o_2, list: List<*>, sdk: com.applovin.impl.sdk.j, request: d2_2, response: j2_2) {} } }
