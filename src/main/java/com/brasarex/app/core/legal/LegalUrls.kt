/*
 * Compile-time constants for legal links, contact and filing details. LegalAgreeRow uses PRIVACY
 * and TERMS as link targets.
 */
package com.brasarex.app.core.legal

object LegalUrls {
    /**
     * Being const, these values are inlined into callers at compile time.
     */
    const val PRIVACY = "https://www.legal-site.example/privacy.html"
    const val TERMS = "https://www.legal-site.example/terms.html"
    const val CONTACT_EMAIL = "contact@legal-site.example"
    const val ICP_NUMBER = "\u7ca4ICP\u59070000000000\u53f7"
    const val ICP_URL = "https://beian.miit.gov.cn/"
    const val OPERATOR_NAME = "\u5f20\u4e09"
    const val PRIVACY_VERSION = "2026-09-17"
    const val APP_FILING_NUMBER = ""
}
