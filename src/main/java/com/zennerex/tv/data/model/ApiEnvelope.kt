/*
 * A generic serializable wrapper that carries a payload of type T under a single data field.
 */
package com.zennerex.tv.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ApiEnvelope<T>(val data: T)
