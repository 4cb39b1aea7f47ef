package services

/** REST service of the local stations (built on "local_stations_retrofit"); nothing calls it yet. */
interface LocalStationsService
