// Stand-in for the Bukkit 1.7.10 API (stubs/): only the members Lava Clan and the console server call.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub has no getters, unlike Bukkit's FireworkEffect, so a built effect's settings cannot be
 * read back.
 */
public final class FireworkEffect
{
    public enum Type { BALL, BALL_LARGE, STAR }

    private final boolean flicker;
    private final boolean trail;
    private final List<Color> colors;
    private final List<Color> fadeColors;
    private final Type type;

    private FireworkEffect(final Builder builder) {
        this.flicker = builder.flicker;
        this.trail = builder.trail;
        this.colors = new ArrayList<Color>(builder.colors);
        this.fadeColors = new ArrayList<Color>(builder.fadeColors);
        this.type = builder.type;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder
    {
        private boolean flicker;
        private boolean trail;
        private final List<Color> colors = new ArrayList<Color>();
        private final List<Color> fadeColors = new ArrayList<Color>();
        private Type type = Type.BALL;

        public Builder withFlicker() {
            this.flicker = true;
            return this;
        }

        public Builder withTrail() {
            this.trail = true;
            return this;
        }

        public Builder withColor(final Color color) {
            this.colors.add(color);
            return this;
        }

        public Builder withFade(final Color color) {
            this.fadeColors.add(color);
            return this;
        }

        public Builder with(final Type type) {
            // Bukkit rejects a null type with IllegalArgumentException; this stub stores it.
            this.type = type;
            return this;
        }

        public FireworkEffect build() {
            if (this.colors.isEmpty()) {
                throw new IllegalStateException("A firework effect needs a colour");
            }
            return new FireworkEffect(this);
        }
    }
}
