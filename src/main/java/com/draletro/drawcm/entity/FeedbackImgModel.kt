/*
 * Pairs a MediaModel with an isAdd flag; the only constructor sets both.
 */
package com.draletro.drawcm.entity

import com.zendarel.media.picker.model.MediaModel

class FeedbackImgModel {
    var mediaModel: MediaModel
    var isAdd = false

    constructor(mediaModel: MediaModel, add: Boolean) {
        this.mediaModel = mediaModel
        isAdd = add
    }
}
