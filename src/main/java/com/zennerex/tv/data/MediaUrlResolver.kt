package com.zennerex.tv.data

import com.zennerex.tv.BuildConfig
import com.zennerex.tv.data.model.ContenidoItem
import javax.inject.Inject
import javax.inject.Singleton

/** URL remota de un media: el servidor de media si está configurado, si no su bucket en S3. */
@Singleton
class MediaUrlResolver @Inject constructor() {
    fun urlRemota(item: ContenidoItem): String =
        if (BuildConfig.MEDIA_BASE_URL.isNotBlank()) "${BuildConfig.MEDIA_BASE_URL.trimEnd('/')}/${item.key}"
        else "https://${item.bucket}.s3.${BuildConfig.S3_REGION}.amazonaws.com/${item.key}"
}
