/*
 * States a pairing screen moves through: loading, showing a code, error, then linked.
 */
package com.zennerex.tv.ui.pairing

sealed interface PairingUiState {
    data object Loading : PairingUiState
    data class Showing(val codigo: String, val expiraEn: String) : PairingUiState
    data class Error(val mensaje: String) : PairingUiState
    data object Vinculado : PairingUiState
}
