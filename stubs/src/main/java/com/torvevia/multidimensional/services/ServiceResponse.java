// Stand-in for the MDAS service response of the multidimensional analysis services client.
package com.torvevia.multidimensional.services;

public class ServiceResponse {
}
