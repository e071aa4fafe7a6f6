<%@ page contentType="text/html;charset=UTF-8" import="java.util.List,net.symevan.bpm.client.ActivityInstHistory,net.symevan.common.util.DateUtility" %>
<%
List historys = (List) request.getAttribute("activityInstHistorys");
boolean pick = true;
%>
<html><head><title>选择返回路由</title>
<script>
function ok() {
    var boxes = document.getElementsByName("history");
    for (var i = 0; i < boxes.length; i++) {
        if (boxes[i].checked) {
            window.returnValue = boxes[i].value;
            window.close();
        }
    }
}
</script></head>
<body><h3>选择返回路由</h3>
<%@ include file="History.jspf" %>
<button onclick="ok()">确定</button></body></html>
