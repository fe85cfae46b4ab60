// Stand-in for the Bukkit 1.7.10 API (stubs/): only the members Lava Clan and the console server call.
package org.bukkit.configuration.file;

import java.util.Map;

public abstract class FileConfiguration
{
    protected Map<?, ?> values;

    private Object get(final String path) {
        Object value = this.values;
        for (final String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value;
    }

    public int getInt(final String path) {
        final Object value = this.get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public String getString(final String path) {
        final Object value = this.get(path);
        return value == null ? null : value.toString();
    }
}
