package com.tencent.solromex.social.module.anchor.anchorgame.movie.adapter

import com.tencent.solromex.social.module.anchor.anchorgame.movie.view.MovieListAdapter

/**
 * Search results: the same film rows as a film list.
 */
class MovieSearchAdapter : MovieListAdapter()
