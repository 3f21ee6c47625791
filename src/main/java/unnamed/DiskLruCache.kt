package unnamed

/**
 * The disk cache's journal state that SwitchLambda case 19 records (coil's own DiskLruCache is
 * internal to coil): a journal write that failed sets [hasJournalErrors].
 */
class DiskLruCache {
    var hasJournalErrors = false
}
