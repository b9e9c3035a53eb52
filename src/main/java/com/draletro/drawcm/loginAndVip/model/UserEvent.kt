/*
 * Empty class with no data, so instances differ only by their type.
 */
package com.draletro.drawcm.loginAndVip.model

class UserEvent {
}
