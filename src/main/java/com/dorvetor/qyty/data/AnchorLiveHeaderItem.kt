package com.dorvetor.qyty.data

/** The model of the anchor live list's one header row (banners, reservations, category tabs). */
class AnchorLiveHeaderItem
