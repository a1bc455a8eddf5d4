/*
 * Collects OMID verification script resources and their vendor keys for one owner. register checks
 * the URL and builds a resource with or without parameters. It records the request and then stores
 * the resource. The getters return the backing collections themselves, so clear() also empties
 * what callers hold.
 */
package com.renlarix.sdk.omid

import com.iab.omid.library.mobilefuse.adsession.VerificationScriptResource
import com.renlarix.sdk.StabilityHelper
import com.renlarix.sdk.logDebug
import com.renlarix.sdk.logging.HttpRequestTracker

import java.net.URL

internal class VerificationScriptRegistry(
    private val owner: Any,
    private val logTag: String,
) {
    private val scripts = mutableListOf<VerificationScriptResource>()
    /**
     * A set, so a vendor key registered twice is kept once, while scripts keeps every resource.
     */
    private val vendors = hashSetOf<String>()

    fun clear() {
        scripts.clear()
        vendors.clear()
    }

    fun getVerificationScripts(): List<VerificationScriptResource> = scripts

    fun getVerificationVendors(): Set<String> = vendors

    fun isEmpty(): Boolean = scripts.isEmpty()

    fun register(
        vendorKey: String?,
        scriptUrl: String,
        verificationParams: String?,
    ) {
        if (scriptUrl.isEmpty() || !scriptUrl.startsWith("http")) {
            logDebug("Script URL is empty or invalid", logTag)
            return
        }
        val resource =
            try {
                // Parameters are used only when both are non-empty; with vendorKey "v" and null
                // params, a parameterless resource is built, yet "v" is still added to vendors.
                if (vendorKey.isNullOrEmpty() || verificationParams.isNullOrEmpty()) {
                    VerificationScriptResource.createVerificationScriptResourceWithoutParameters(
                        URL(scriptUrl),
                    )
                } else {
                    VerificationScriptResource.createVerificationScriptResourceWithParameters(
                        vendorKey,
                        URL(scriptUrl),
                        verificationParams,
                    )
                }
            } catch (e: Throwable) {
                // A malformed URL makes URL() throw; nothing is stored or tracked.
                StabilityHelper.logException(owner, e)
                null
            } ?: return
        HttpRequestTracker.logHttpRequest(scriptUrl)
        if (!vendorKey.isNullOrEmpty()) {
            vendors.add(vendorKey)
        }
        scripts.add(resource)
    }
}
