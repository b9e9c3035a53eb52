/*
 * Plain holder of remaining and free counters, both starting at zero.
 */
package draw.dkqoir.qiao.entity

class CountModel {
    var remainCount = 0
    var freeCount = 0
}
