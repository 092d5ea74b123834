/*
 * An empty marker event with no fields; only its type carries meaning.
 */
package com.solnonia.maidanmao.member.eventbus;

public class ChangeAddressAddEvent {
}
