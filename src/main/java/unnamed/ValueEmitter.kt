/*
 * Publishes the value fetched with a false flag into the selector's observable field.
 */
package unnamed

/**
 * Loads the current value and writes it into the selector's observable field.
 */
suspend fun StTypeSelector.refreshFilterButtonValue() {
    observableValue.value = ValueEmitter.get(false)
}
