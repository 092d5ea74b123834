// Stand-in for MobTech's ShareSDK (not served by any registry): a social platform shared to.
package cn.sharesdk.framework;

public class Platform {

    public static final int ACTION_SHARE = 1;

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
