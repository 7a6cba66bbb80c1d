/*
 * Wraps one read-only status code.
 */
package com.raltazo.entity.team

class StatusInfo {
    /**
     * Declared nullable, yet its val initialiser fixes it at 0.
     */
    val status: Int? = 0

}
