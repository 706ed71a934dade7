package com.example.factory.model.card.mine

/**
 * imgUrl is a drawable resource id, not a URL.
 */
data class CommonIssueBean(val imgUrl: Int, val issueName: String, val issueDate: String, val content: String)
