/*
 * Stand-in for the outside RetrofitUrlManager library, which no registry here serves. Only the
 * members this SDK calls: a request that carries the header "Domain-Name: <name>" goes to the
 * scheme, host and port put for that name, its path and query kept; the header is not sent. A
 * name never put leaves the URL as it is.
 */
package me.jessyan.retrofiturlmanager

import java.util.concurrent.ConcurrentHashMap
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

class RetrofitUrlManager private constructor() {

    private val domains = ConcurrentHashMap<String, HttpUrl>()

    fun with(builder: OkHttpClient.Builder): OkHttpClient.Builder =
        builder.addInterceptor { chain -> chain.proceed(redirect(chain.request())) }

    fun putDomain(domainName: String, domainUrl: String) {
        domains[domainName] = domainUrl.toHttpUrl()
    }

    private fun redirect(request: Request): Request {
        val name = request.header(DOMAIN_NAME) ?: return request
        val builder = request.newBuilder().removeHeader(DOMAIN_NAME)
        domains[name]?.let { domain ->
            builder.url(
                request.url.newBuilder().scheme(domain.scheme).host(domain.host).port(domain.port).build()
            )
        }
        return builder.build()
    }

    companion object {
        private const val DOMAIN_NAME = "Domain-Name"
        private val INSTANCE = RetrofitUrlManager()

        @JvmStatic
        fun getInstance(): RetrofitUrlManager = INSTANCE
    }
}
