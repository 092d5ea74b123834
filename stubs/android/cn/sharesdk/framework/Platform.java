// Stand-in for MobTech's ShareSDK (not served by any registry): a social platform shared to.
package cn.sharesdk.framework;

public class Platform {
}
