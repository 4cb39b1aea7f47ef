package tracking

/**
 * A page view is sent as the "pagina_vista" event.
 */
class PageViewTask(params: Map<String, Any?>) : EventTask("pagina_vista", params)
