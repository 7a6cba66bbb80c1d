/*
 * Banner entry holding an image string plus an optional Sport and sport id and type.
 */
package com.raltazo.entity.home

class BannerInfo{
    var image: String? = null
    var sport: Sport? = null
    var sport_id: String? = null
    var sport_type: String? = null
}
