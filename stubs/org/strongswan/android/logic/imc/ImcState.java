/*
 * Stand-in for the IKEv2 VPN library's IMC state (org.strongswan.android), which no registry
 * serves: the outcome of a network-access assessment.
 */
package org.strongswan.android.logic.imc;

public enum ImcState {
    UNKNOWN,
    ALLOW,
    BLOCK
}
