package ixnevan

/** The pages of a station as the backend stores them. */
typealias IxneVanData = IxneVanDataEntity
