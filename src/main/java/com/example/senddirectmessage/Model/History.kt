/*
 * Holds a saved phone number and its row id; the one-argument constructor leaves id at 0.
 */
package com.example.senddirectmessage.Model

class History {
    var id: Int = 0
    var phoneNumber: String = ""

    constructor(id: Int, phoneNumber: String) {
        this.id = id
        this.phoneNumber = phoneNumber
    }

    constructor(phoneNumber: String) {
        this.phoneNumber = phoneNumber
    }
}
