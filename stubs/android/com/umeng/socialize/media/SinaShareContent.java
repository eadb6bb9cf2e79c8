// Stand-in for the Umeng social SDK (not served by Maven Central): called members only.
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
