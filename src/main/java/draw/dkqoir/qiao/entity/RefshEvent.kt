package draw.dkqoir.qiao.entity

/** Posted when the function board's settings may have changed. */
class RefshEvent
