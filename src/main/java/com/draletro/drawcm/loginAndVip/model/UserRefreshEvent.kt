/*
 * Empty class with no fields, so instances differ only by their type.
 */
package com.draletro.drawcm.loginAndVip.model

class UserRefreshEvent{
}
