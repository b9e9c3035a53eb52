/*
 * Carries a single immutable type string, set once at construction and never changed.
 */
package com.draletro.drawcm.entity

class FileEvent(val type: String)
