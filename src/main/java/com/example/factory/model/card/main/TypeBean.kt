package com.example.factory.model.card.main

/**
 * One choice of a wheel picker: id is the value kept, name the text shown.
 */
data class TypeBean(val id: String, val name: String)
