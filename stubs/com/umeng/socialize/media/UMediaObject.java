// Stand-in for the social SDK's core (com.umeng.socialize), which no registry serves: only the
// members this project calls.
package com.umeng.socialize.media;

/** What a service shares: a UMImage or a SimpleShareContent. */
public interface UMediaObject {
}
