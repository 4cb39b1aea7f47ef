package model

/**
 * The body of a user-service reply: output.entity.output holds the user's data (a map) on success
 * or a text on failure, when output.entity.result holds [status, code, message].
 */
class ServiceResponse(val output: Output = Output()) {
    class Output(val entity: Entity = Entity())
    class Entity(val output: Any? = null, val result: List<Any?> = emptyList())
}
