/*
 * Carries one program's details and its image list across an Android Parcel, turning each field
 * into parcel primitives and back. writeToParcel emits the fields in declaration order, and it
 * writes the image list as a count followed by each image's own fields. The nested creator must
 * read them back in exactly that order, because a Parcel stores no field names. Images are handled
 * by CurrentProgramImageDataEntity on both the writing and the reading side.
 */
package app.data.entity

import android.os.Parcel
import android.os.Parcelable

data class CurrentProgramDataEntity(
    val artista: String = "",
    val cancion: String = "",
    val descripcion: String = "",
    val finDate: String = "",
    val idPrograma: String = "",
    val imagen: List<CurrentProgramImageDataEntity> = listOf(),
    val inicioDate: String = "",
    val presentador: String = "",
    val tiempoRestante: Int = -1,
    val stationName: String = "",
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CurrentProgramDataEntity> = CurrentProgramDataEntityCreator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        out: Parcel,
        flags: Int,
    ) {
        out.writeString(artista)
        out.writeString(cancion)
        out.writeString(descripcion)
        out.writeString(finDate)
        out.writeString(idPrograma)
        // The count comes before the images so the reader knows how many to rebuild. For example,
        // two images write 2 and then two groups of three strings.
        out.writeInt(imagen.size)
        for (image in imagen) {
            image.writeToParcel(out, flags)
        }
        out.writeString(inicioDate)
        out.writeString(presentador)
        out.writeInt(tiempoRestante)
        out.writeString(stationName)
    }

    class CurrentProgramDataEntityCreator : Parcelable.Creator<CurrentProgramDataEntity> {
        override fun createFromParcel(parcel: Parcel): CurrentProgramDataEntity {
            // The reads must follow writeToParcel's order exactly, because swapping any two would
            // shift every later value. The !! on each string throws a NullPointerException if the
            // parcel held a null string.
            val artista = parcel.readString()
            val cancion = parcel.readString()
            val descripcion = parcel.readString()
            val finDate = parcel.readString()
            val idPrograma = parcel.readString()
            val imageCount = parcel.readInt()
            val imagen = ArrayList<CurrentProgramImageDataEntity>(imageCount)
            repeat(imageCount) {
                imagen.add(CurrentProgramImageDataEntity.CREATOR.createFromParcel(parcel))
            }
            val inicioDate = parcel.readString()
            val presentador = parcel.readString()
            val tiempoRestante = parcel.readInt()
            val stationName = parcel.readString()
            return CurrentProgramDataEntity(
                artista!!,
                cancion!!,
                descripcion!!,
                finDate!!,
                idPrograma!!,
                imagen,
                inicioDate!!,
                presentador!!,
                tiempoRestante,
                stationName!!,
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<CurrentProgramDataEntity?>(size)
    }
}
