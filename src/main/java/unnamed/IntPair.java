/*
 * Holds two mutable int values, first and second, which can be read and written directly or
 * through getters and setters.
 */
package unnamed;

public class IntPair{
    public int first;
    public int second;

    public void handle(String s){

    }

    public int getFirst(){
        return this.first;
    }
    public int getSecond() {
        return this.second;
    }
    public void setFirst(int x){
        this.first = x;
    }
    public void setSecond(int x){
        this.second = x;
    }
}
