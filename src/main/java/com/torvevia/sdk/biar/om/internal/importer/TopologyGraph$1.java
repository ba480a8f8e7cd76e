package com.torvevia.sdk.biar.om.internal.importer;

/* SYNTHETIC CLASS */
class TopologyGraph$1 {}
