/*
 * Task that, when executed, stores the current wall-clock time in milliseconds under the given key
 * in the service's preferences, committing synchronously.
 */
package unnamed;

import android.content.SharedPreferences;

public final class RecordTimeTask extends TimedTask {

    public final VaService service;
    public final String key;

    public RecordTimeTask(VaService vaService, TaskHost host, String key) {
        super(host);
        service = vaService;
        this.key = key;
    }

    @Override
    public final void execute() {
        service.preferences.edit().putLong(key, System.currentTimeMillis()).commit();
    }
}
