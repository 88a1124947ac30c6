/*
 * Declares an empty class with no members in the movie stub package.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.movie.stub

class MovieStub
