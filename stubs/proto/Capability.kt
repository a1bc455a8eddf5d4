/*
 * Stand-in for the ad SDK's generated protocol enum of device capabilities (an ad service, not
 * rebuilt here). The build's code names only the type, so it holds no values.
 */
package proto

enum class Capability
