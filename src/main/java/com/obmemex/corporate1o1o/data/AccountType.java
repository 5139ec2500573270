/*
 * Declares a fixed set of thirty account type constants, with no fields or behaviour.
 */
package com.obmemex.corporate1o1o.data;

public
enum AccountType {
    PT1
  , PT2 
  , PT3
  , PG1
  , PG2 
  , PE1
  , PE2
  , PM1
  , PM2
  , PM3
  , PM4
  , PD1
  , PD2
  , PD3
  , PD6
  , PU1
  , PU5
  , PU6
  , PS1
  , PS2
  , PS3
  , PH5
  , PC1
  , PC2
  , PC3
  , PC4
  , PV1
  , PV3
  , PT5
  , PD5;
}
