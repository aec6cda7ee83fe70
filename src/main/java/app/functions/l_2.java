package app.functions;

public interface l_2 {
    Object j(Object argument);
}
