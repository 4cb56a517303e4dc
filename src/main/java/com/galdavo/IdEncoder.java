/*
 * Turns a decimal id string into hex, swaps its first and last digits, then reverses it all, e.g.
 * 4660 gives "1234", "4231", then "1324".
 */
package com.galdavo;

public class IdEncoder {

    public String encodeId(String id){
        String hexId= Long.toHexString(Long.parseLong(id));
        if(hexId.length()==1) return hexId;
        String part1=hexId.substring(0,1);
        String part2=hexId.substring(hexId.length()-1,hexId.length());
        String part3=hexId.substring(1,hexId.length()-1);
        String encodedId=part2+part3+part1;
        encodedId=new StringBuilder(encodedId).reverse().toString();
        return encodedId;
    }


}
