/* Stand-in for the Umeng share SDK (not served by any registry here): a platform on the share board. */
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
