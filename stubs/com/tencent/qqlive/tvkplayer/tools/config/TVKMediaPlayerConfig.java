// Stands in for the TVK player SDK's TVKMediaPlayerConfig (the player's tunable settings), not served
// by any registry: the one setting the app writes at start.
package com.tencent.qqlive.tvkplayer.tools.config;

public class TVKMediaPlayerConfig {

    public static class ConfigItem<T> {
        private T value;

        public ConfigItem(T value) {
            this.value = value;
        }

        public T getValue() {
            return value;
        }

        public void setValue(T value) {
            this.value = value;
        }
    }

    public static class PlayerConfig {
        public static final ConfigItem<String> super_resolution_chip_white_list = new ConfigItem<>("");
    }
}
