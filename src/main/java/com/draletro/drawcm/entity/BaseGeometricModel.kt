/*
 * Shared contract for geometry models: check inputs, calc results, clear inputs.
 */
package com.draletro.drawcm.entity

abstract class BaseGeometricModel {
    abstract fun calc(): Boolean
    abstract fun check(): Boolean
    abstract fun clear()
}
