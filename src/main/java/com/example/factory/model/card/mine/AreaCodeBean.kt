/*
 * A value pair of a code and a name, compared by both.
 */
package com.example.factory.model.card.mine

data class AreaCodeBean(val code: String, val name: String)
