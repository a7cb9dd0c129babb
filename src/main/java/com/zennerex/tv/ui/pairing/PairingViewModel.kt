package com.zennerex.tv.ui.pairing

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zennerex.tv.data.model.CodigoGenerado
import com.zennerex.tv.data.repository.DeviceRepository
import com.zennerex.tv.data.repository.RegistroRepository
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Flujo de vinculación: obtiene un código, lo muestra y sondea su estado.
 *
 * - Al iniciar: obtiene/genera código en estado Loading.
 * - Sondeo del estado del código cada 3 s.
 * - Código expirado + no vinculado: invalida el código y regenera automáticamente.
 * - Falla al generar: muestra Error y reintenta cada 5 s.
 * - Dispositivo vinculado: completa la vinculación, pide la identidad y pasa a Vinculado.
 */
class PairingViewModel @Inject constructor(
    private val registroRepo: RegistroRepository,
    private val deviceRepo: DeviceRepository
) : ViewModel() {

    private val _state = MutableStateFlow<PairingUiState>(PairingUiState.Loading)
    val state: StateFlow<PairingUiState> = _state.asStateFlow()

    private var cicloJob: Job? = null  // ciclo completo del código (generar + poll)

    fun iniciar() {
        // Cancelar cualquier ciclo anterior y arrancar uno nuevo en estado Loading
        cicloJob?.cancel()
        // Loading clears any old code or error on the screen before the new code arrives.
        _state.value = PairingUiState.Loading

        cicloJob = viewModelScope.launch {
            // Generar código (reintenta si hay error, mostrando Error entre intentos)
            val codigoData = generarCodigoConReintentos()

            // Mostrar el código en pantalla
            _state.value = PairingUiState.Showing(
                codigo = codigoData.cdrCodigo,
                expiraEn = codigoData.cdrExpiraEn
            )

            // Iniciar sondeo — re-llama a iniciar() internamente si expira sin vincular
            poll(codigoData.cdrCodigo)
        }
    }

    /**
     * Llama al servidor hasta obtener un código. Ante cualquier error muestra Error
     * y reintenta cada 5 s; la cancelación se propaga.
     */
    private suspend fun generarCodigoConReintentos(): CodigoGenerado {
        while (true) {
            try {
                return registroRepo.obtenerCodigoActivo()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _state.value = PairingUiState.Error(
                    e.message ?: "Error al generar el código"
                )
                // Error stays on screen during the 5 s wait; the next success replaces it with
                // Showing.
                delay(RETRY_INTERVAL_MS)
            }
        }
    }

    private suspend fun poll(codigo: String) {
        while (true) {
            // The wait comes first: the first check happens 3 s after the code is shown.
            delay(POLL_INTERVAL_MS)
            // Any failure while checking the state, cancellation included, is skipped and checked
            // again on the next turn, so a network outage never shows Error here.
            val estado = try {
                registroRepo.consultarEstado(codigo)
            } catch (e: Exception) {
                continue
            }

            when {
                // Linked but without token or uuid: nothing to store yet, so polling goes on.
                estado.vinculado && !estado.dspToken.isNullOrBlank() && !estado.dspUuid.isNullOrBlank() -> {
                    // Leaves the loop only after completarVinculacion returns; if it throws, the
                    // next turn checks the same code and tries to store it again.
                    try {
                        registroRepo.completarVinculacion(estado)
                    } catch (e: Exception) {
                        continue
                    }
                    break
                }
                estado.expirado -> {
                    // No vinculado y caducó: invalidar y regenerar por completo
                    registroRepo.invalidarCodigo()
                    // Starts a fresh cycle; iniciar cancels cicloJob, which is this coroutine, so
                    // return right away and do nothing after this call.
                    iniciar()
                    return
                }
            }
        }

        // Obtener la identidad desde el servidor; un fallo se ignora.
        runCatching { deviceRepo.obtenerIdentidad() }
        // Set even when getting the identity failed.
        _state.value = PairingUiState.Vinculado
    }

    companion object {
        private const val POLL_INTERVAL_MS = 3_000L

        /** Intervalo de reintento ante fallo de generación de código. */
        const val RETRY_INTERVAL_MS = 5_000L
    }
}
