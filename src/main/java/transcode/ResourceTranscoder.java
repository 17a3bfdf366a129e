/*
 * Converts a resource of type Z into one of type R under h_2 options; implementations here may
 * return null.
 */
package transcode;

import k3.h_2;

import app.concurrent.v_2;

public interface ResourceTranscoder<Z, R> {

    v_2<R> transcode(v_2<Z> resource, h_2 opts);
}
